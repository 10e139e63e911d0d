"""Writes each id class of idclasses.txt with the members of its R sections: name = R.section.name."""
import os, re, sys

r_java, table, out = sys.argv[1:4]
sections, current = {}, None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+) \{', line)
    if m:
        current = sections.setdefault(m.group(1), [])
        continue
    m = re.match(r'\s*public static final (int(?:\[\])?) (\w+)\s*=', line)
    if m and current is not None:
        current.append((m.group(1), m.group(2)))
for row in open(table, encoding='utf-8'):
    row = row.split('#')[0].split()
    if not row:
        continue
    cls, kinds = row[0], row[1:]
    pkg, name = cls.rsplit('.', 1)
    seen, body = set(), []
    for kind in kinds:
        for typ, field in sections.get(kind, []):
            if field not in seen:
                seen.add(field)
                body.append(f'    public static final {typ} {field} = app.res.R.{kind}.{field};\n')
    path = os.path.join(out, *pkg.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, name + '.java'), 'w', encoding='utf-8') as f:
        f.write(f'package {pkg};\n\n/** Made by the build from app.res.R ({" ".join(kinds)}). */\n'
                f'public final class {name} {{\n    private {name}() {{}}\n\n{"".join(body)}}}\n')
